<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>功能布局列表</title>
</head>
<body data-ctx="${ctx}">
<h2>功能布局列表</h2>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a href="${ctx}/admin/funcLayout/add?funcDefId=${fn:escapeXml(funcDefId)}">添加</a></p>
	<div id="grid"></div>
</div>
<p><a href="${ctx}/admin/funcDef/query">返回功能定义列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/funcLayout/pageList', base: 'admin/funcLayout', params: {funcDefId: '${fn:escapeXml(funcDefId)}'},
	columns: [['code', '编码'], ['name', '名称'], ['funcType', '类型'], ['funcDefName', '功能定义'], ['controlRegisterName', '控件注册']],
	del: ['delete']});
</script>
</body>
</html>
